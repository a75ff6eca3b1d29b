/*
 * Holds a code and a name. Because the class is Serializable, an instance can be passed whole as
 * an intent extra.
 */
package com.vv.model;

import java.io.Serializable;

/**
 * An area (区域) of the city.
 */
public class regionAlismsModel implements Serializable {

	private String code;
	private String name;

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
}
