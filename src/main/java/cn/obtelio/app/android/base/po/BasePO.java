/*
 * Shared superclass that gives each local database entity a Long primary key and makes it
 * Serializable; the boxed type lets the key be null.
 */
package cn.obtelio.app.android.base.po;

import java.io.Serializable;

/**
 * 本地数据库实体基类，id为表的主键
 */
public class BasePO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

}
