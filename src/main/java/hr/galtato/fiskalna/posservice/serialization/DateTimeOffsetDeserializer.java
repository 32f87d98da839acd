/*
 * Gson deserializer that maps a JSON null to null and otherwise parses a Date with DateHelper and
 * wraps it in a DateTimeOffset.
 */
package hr.galtato.fiskalna.posservice.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.posservice.models.DateTimeOffset;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeOffsetDeserializer implements JsonDeserializer<DateTimeOffset> {
    @Override
    public DateTimeOffset deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    	if (json.equals(JsonNull.INSTANCE)) {
    		return null;
    	}
        else {
			// json.toString() is the element's JSON text, so a string value arrives with its
			// surrounding quotes, unlike DateTimeDeserializer, which passes getAsString.
			Date d = DateHelper.FromDataContractJsonSerializerValue(json.toString());
			return new DateTimeOffset(d);
        }
    }
}
