/*
 * Holds one package-private store name field and has no accessors.
 */
package com.obvivio.modular.login.model;

public class StoreModel {
	// 门店名字
	String storeName;
}
