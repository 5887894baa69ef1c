/*
 * Callback interface that receives a method name and its string result.
 */
package com.dalmevio.chow;

public  interface URICallBack{
	  void call(String methodname,String result);
}
