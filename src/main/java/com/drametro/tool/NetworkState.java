/*
 * Declares a runtime annotation for fields, methods and parameters that holds int codes for
 * network states: -1 unknown, 0 none, 1 Wi-Fi, and 2 to 5 for 2G through 5G.
 */
package com.drametro.tool;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ClassName:NetworkState
 * <p>
 * 网络类型
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface NetworkState {

	// Sits below NETWORK_NONE, so an undetermined state stays distinct from having no connection.
	int NETWORK_UNKNOWN = -1;

	/**
	 * 没有网络
	 */
	int NETWORK_NONE = 0;

	/**
	 * Wifi
	 */
	int NETWORK_WIFI = 1;

	/**
	 * 2G
	 */
	int NETWORK_2G = 2;

	/**
	 * 3G
	 */
	int NETWORK_3G = 3;

	/**
	 * 4G
	 */
	int NETWORK_4G = 4;

	/**
	 * 5G
	 */
	int NETWORK_5G = 5;

}
