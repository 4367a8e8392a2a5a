/*
 * Carries specialist and sport-principle text from one reply, on top of the BaseResponseInfo
 * fields; each accessor only stores or returns its field, with no checks or changes.
 */
package com.zenrolix.data.sport;

import com.zenrolix.data.BaseResponseInfo;

public class SportPrefaceInfo extends BaseResponseInfo  {
    /**
     * All five fields start null and stay null until something sets them, so readers must handle
     * missing values.
     */
    private String specialistName;//专家名称
    private String specialistImgUrl;//专家背景：背景图片地址
    private String specialistDescribe;//专家描述
    private String sportPrinciple;
    private String specialistSynopsis;

    public String getSpecialistName() {
        return specialistName;
    }

    public void setSpecialistName(String specialistName) {
        this.specialistName = specialistName;
    }

    public String getSpecialistDescribe() {
        return specialistDescribe;
    }

    public void setSpecialistDescribe(String specialistDescribe) {
        this.specialistDescribe = specialistDescribe;
    }

    public String getSpecialistImgUrl() {
        return specialistImgUrl;
    }

    /**
     * The address is kept as a plain string and is not checked as a URL.
     */
    public void setSpecialistImgUrl(String specialistImgUrl) {
        this.specialistImgUrl = specialistImgUrl;
    }

    public String getSportPrinciple() {
        return sportPrinciple;
    }

    public void setSportPrinciple(String sportPrinciple) {
        this.sportPrinciple = sportPrinciple;
    }

    public String getSpecialistSynopsis() {
        return specialistSynopsis;
    }

    public void setSpecialistSynopsis(String specialistSynopsis) {
        this.specialistSynopsis = specialistSynopsis;
    }
}
