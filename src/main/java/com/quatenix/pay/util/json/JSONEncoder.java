/*
 * Turns an object into JSON text by reflection: for each field declared on its class,
 * buildJSONObject reads the value through a get-prefixed getter, and resolveJSONValue converts
 * nested serializable objects, lists and maps while passing other values through. Fields with no
 * getter, a null value or a failed conversion are left out.
 */
package com.quatenix.pay.util.json;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONEncoder {

	
	public static String encode(JSONSerializable object) {
		String value = null;
		if (object != null) {
			JSONObject jsonObject = buildJSONObject(object);
			if (jsonObject != null) {
				value = jsonObject.toString();
			}
		}
		return value;
	}
	
	private static JSONObject buildJSONObject(Object object) {
		JSONObject jsonObject = null;
		if (object != null) {
		  jsonObject = new JSONObject();
          Class c = object.getClass();
          for (Field field: c.getDeclaredFields()) {
	            Object fieldValue = getFieldValue(object, field);
	            if(fieldValue != null) {	            	
	            	try {
	            	Object value = resolveJSONValue(fieldValue);
		            if (value != null) {
		              jsonObject.put(field.getName(), value);
		            } 
	            	} catch (Exception e) {}
	            } 
          }
		}
        return jsonObject;
	}

	private static Object resolveJSONValue(Object value) {
		Object finalValue = null;
		if (value instanceof JSONSerializable) {
          // A nested value counts as an object only if it implements JSONSerializable; its fields
          // are then read through its own getters.
          finalValue = buildJSONObject(value);  			
		} else if (value instanceof List) {
		  List valueAsList = (List)value;
          JSONArray jsonArray = new JSONArray();
          for(Object valueItem : valueAsList) {
            // Each element is resolved the same way, so a list of serializable objects becomes an
            // array of JSON objects.
            jsonArray.put(resolveJSONValue(valueItem));
          }
          finalValue = jsonArray;			
		} else if (value instanceof Map) {
		  JSONObject jsonObject = new JSONObject();
		  for (Object key : ((Map)value).keySet()) {
			  try {
			  // Map values are stored as given, keyed by the key's toString; entries that org.json
			  // rejects are dropped.
			  jsonObject.put(key.toString(), ((Map)value).get(key));
			  } catch (JSONException e) {
			  }
		  }
		  finalValue = jsonObject;
		} else {
		  finalValue = value;			
		}
		return finalValue;
	}
	
	
    private static Object getFieldValue(Object object, Field field) {
        Object fieldValue = null;
      	try {
	        Class c = object.getClass();
	        Method m = buildGetterMethod(c, field);
	        fieldValue = m.invoke(object);
        }
      	catch (Exception e) {
      	}
      	return fieldValue;
    }
    
    private static Method buildGetterMethod(Class c, Field field) {
      Method m = null;
      try {
        String getterMethodName = "get";
        getterMethodName += field.getName().substring(0, 1).toUpperCase();
        getterMethodName += field.getName().substring(1);
        // The getter must be declared on the class itself with no parameters; field name maps to
        // getName, so an isName getter is not found.
        m = c.getDeclaredMethod(getterMethodName);       
        
      } catch (Exception e) {
      }
      return m;
    }

}
