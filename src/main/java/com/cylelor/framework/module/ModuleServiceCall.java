/*
 * Carries named parameters into a ModuleService call and receives the outcome through onResult or
 * onError, which subclasses implement.
 */
package com.cylelor.framework.module;

import java.util.HashMap;
import java.util.Map;

public abstract class ModuleServiceCall {

	private Map<String,Object>paraMap =new HashMap<String,Object>();
	
	public void setParam(String aKey,Object aPara){
		paraMap.put(aKey, aPara);
	}
	
	/**
	 * Get param object by Key.
	 * @param aKey
	 * @return Object
	 */
	
	public Object getParam(String aKey){
		return paraMap.get(aKey);
	}

	public abstract void onResult(String aResultStr);
	
	public abstract void onError(String aErrorMsg);
	
	/**
	 * Empty by default, so only subclasses that expect results as a map need to override it.
	 */
	public void onResult(Map<String,Object>aResultMap){
		
	}
}
