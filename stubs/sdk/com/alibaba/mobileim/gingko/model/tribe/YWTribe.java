/*
 * Stand-in for an OpenIM group (tribe).
 */
package com.alibaba.mobileim.gingko.model.tribe;

public interface YWTribe {
	long getTribeId();
}
