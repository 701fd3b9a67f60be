/*
 * Base for named services held by ModuleRegistry, with a fixed call order: makeServiceCall rejects
 * a null call object, then runs the subclass's _prepareServiceCall, which may throw to stop the
 * call, and only after that runs _makeServiceCall.
 */
package com.cylelor.framework.module;

import com.cylelor.framework.module.exception.BridgeModuleInvlidParaException;

public abstract class ModuleService {

	private final String m_aName;
	/**
	 * Passed as the parameter name in the exception thrown for a null call object.
	 */
	static final String SERVICE_CALL = "com.cylelor.framework.module.ModuleServiceCall";
	
	public static final String STANDARD_SUCCESS = "SUCCESS";
	public static final String STANDARD_ERROR = "ERROR";
	public static final String SUCCESS_TRUE = "TRUE";
	public static final String SUCCESS_FALSE = "FALSE";
	
	protected ModuleService(String aName){
		m_aName = aName;
	}
	
	public String getName(){
		return m_aName;
	}
	
	private void prepareServiceCall(ModuleServiceCall aCallObj)throws BridgeModuleInvlidParaException{
		if(aCallObj==null)throw new BridgeModuleInvlidParaException(m_aName, SERVICE_CALL);
		_prepareServiceCall(aCallObj);
	}
	
	protected abstract void _prepareServiceCall(ModuleServiceCall aCallObj)throws BridgeModuleInvlidParaException;
	
	public final void makeServiceCall(ModuleServiceCall aCallObj)throws BridgeModuleInvlidParaException{
		prepareServiceCall(aCallObj);
		_makeServiceCall(aCallObj);
	}
	
	protected abstract void _makeServiceCall(ModuleServiceCall aCallObj);

}
