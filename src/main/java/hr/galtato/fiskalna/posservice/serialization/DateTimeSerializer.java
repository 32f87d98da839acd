/*
 * Gson serializer that writes a Date as a JSON string from
 * DateHelper.ToDataContractJsonSerializerValue, and null as JSON null.
 */
package hr.galtato.fiskalna.posservice.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import hr.galtato.fiskalna.helpers.DateHelper;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTimeSerializer implements JsonSerializer<Date> {
    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        } else {
            // false goes to DateHelper as the second argument; the offset serializer uses the
            // one-argument overload instead.
            final String dateValue = DateHelper.ToDataContractJsonSerializerValue(src, false);
            return new JsonPrimitive(dateValue);
        }
    }
}
