package cn.obtelio.app.android.sports.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 删除监测运动响应
 * 
 */
@XStreamAlias(value = "MonitorSportsDelRes")
public class MonitorSportsDelRes extends BaseRes{
	
}
