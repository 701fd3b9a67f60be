/*
 * Adapts the JSON handler to responses whose payload is an array stored under a named field of the
 * top-level object.
 */
package com.cylelor.utilities.repo.handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JSONArrHttpHandler extends JSONHttpHandler<JSONArray>
{
    public JSONArrHttpHandler( String strDataName )
    {
        super( strDataName );
    }
    
    @Override
    protected final JSONArray getData( JSONObject jsonObject )
        throws JSONException
    {
        // Throws JSONException when the field is absent or is not an array. The method is final,
        // so subclasses cannot change how the array is located.
        return jsonObject.getJSONArray( m_dataName );
    }
}
