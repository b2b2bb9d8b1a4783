/*
 * Defines just APP_START.
 */
package com.baidu.mobstat;

/** 替身：百度移动统计的日志发送策略。 */
public enum SendStrategyEnum {
	APP_START
}
