/*
 * Gson deserializer that maps a JSON null to null and any other value to a Date through
 * DateHelper.FromDataContractJsonSerializerValue.
 */
package hr.galtato.fiskalna.posservice.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import hr.galtato.fiskalna.helpers.DateHelper;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeDeserializer implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    	if (json.equals(JsonNull.INSTANCE)) {
    		return null;
    	}
        else {
        	// getAsJsonPrimitive throws for an object or array, and getAsString yields the
        	// unquoted text.
        	String str = json.getAsJsonPrimitive().getAsString();
			return DateHelper.FromDataContractJsonSerializerValue(str);
        }
    }
}
