/*
 * Keeps a process-wide map from service name to ModuleService. The map is filled with ready
 * instances, or by loading a class by name and creating it through its no-argument constructor.
 * getService throws BridgeModuleNotFoundException for an unknown name, so a service must be
 * registered before it is looked up. A later registration under an existing name replaces the
 * earlier service.
 */
package com.cylelor.framework.module;

import android.util.Log;

import com.cylelor.framework.module.exception.BridgeModuleNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

	private static ModuleRegistry instance =null;
	private Map<String,ModuleService>serviceMap = new HashMap<String,ModuleService>();

	public static ModuleRegistry getInstance(){
		if(instance == null)instance = new ModuleRegistry();
		return instance;
	}
	
	private ModuleRegistry(){
	}
	
	
	
	public ModuleService getService(String aServiceName)throws BridgeModuleNotFoundException{
		ModuleService aReturn = serviceMap.get(aServiceName);
		if(aReturn==null){
			Log.v("WARN", "ModuleRegistry -- Querying non-exist service: "+aServiceName);
			throw new BridgeModuleNotFoundException(aServiceName);
		}else
			return aReturn;
	}
	
	
	public void registerAlienModuleService(String aClassName){
		if(aClassName==null){
			Log.v("WARN", "ModuleRegistry -- Registering service with NULL name, ignored.");
			return;
		}
		try {
			// A missing class is only logged, so its name stays unregistered and a later
			// getService for it throws.
			Class newClass = ModuleRegistry.class.getClassLoader().loadClass(aClassName);
			// The service is stored under the name its constructor passes to ModuleService, not
			// under aClassName; a loaded class that is not a ModuleService throws
			// ClassCastException, which is not caught here.
			ModuleService aTemp = (ModuleService)newClass.newInstance();
			registerService(aTemp);
		} catch (ClassNotFoundException e) {
			Log.v("WARNING","Class "+aClassName+" not provide in current version.");
		} catch (InstantiationException e) {
			Log.v("EXCEPTION","Can not access class "+aClassName+" while registering the module services: "+e.getMessage());
		} catch (IllegalAccessException e) {
			Log.v("EXCEPTION","Can not access members of class "+aClassName+" while registering the module services: "+e.getMessage());
		}
	}
	
	public void registerService(ModuleService aService){
		if(aService==null){
			Log.v("WARN", "ModuleRegistry -- Registering NULL service, ignored.");
			return;
		}
		String aServiceName = aService.getName();
		if(aServiceName==null||aServiceName.length()<=0){
			Log.v("WARN", "ModuleRegistry -- Registering a service without name, ignored.");
			return;
		}
		
		if(serviceMap.containsKey(aService.getName()))
			Log.v("WARN", "ModuleRegistry -- Overriding service: "+aServiceName);
		
		serviceMap.put(aServiceName, aService);
		
		Log.v("INFO", "ModuleRegistry -- Successfully registered service: "+aServiceName);
	}
	
}
