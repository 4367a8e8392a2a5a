/*
 * Serializable type that holds no data beyond its serialVersionUID.
 */
package com.zenrolix.ui.activity.food.ada;

import java.io.Serializable;

/**
 * 一餐中的一种食材，YinshiBean的GridInfolist中的一项
 */
public class Shicaibean implements Serializable {

	private static final long serialVersionUID = 1L;

}
