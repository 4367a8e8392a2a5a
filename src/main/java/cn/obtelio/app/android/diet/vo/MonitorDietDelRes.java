/*
 * Response type that adds no fields to BaseRes; only its XStream element alias sets it apart.
 */
package cn.obtelio.app.android.diet.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MonitorDietDelRes")
public class MonitorDietDelRes extends BaseRes {

}
