/*
 * Selectable illness entry that is passed between components as a Parcelable; writeToParcel and
 * CREATOR must keep the same field order: code, name, then checked.
 */
package com.zenrolix.protocolstack.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疾病：编码、名称和是否选中
 */
public class IllnessInfo implements Parcelable {

	private String code;
	private String name;
	private boolean checked;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 切换选中状态
	 */
	public void click() {
		checked = !checked;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		// The boolean travels as an int, 1 for true, because it is read back by comparing with 1.
		dest.writeInt(checked ? 1 : 0);
	}

	public static final Parcelable.Creator<IllnessInfo> CREATOR = new Parcelable.Creator<IllnessInfo>() {
		@Override
		public IllnessInfo createFromParcel(Parcel source) {
			IllnessInfo info = new IllnessInfo();
			info.code = source.readString();
			info.name = source.readString();
			info.checked = source.readInt() == 1;
			return info;
		}

		@Override
		public IllnessInfo[] newArray(int size) {
			return new IllnessInfo[size];
		}
	};

}
