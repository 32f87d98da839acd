/*
 * Gson serializer that writes a DateTimeOffset as a JSON string built by
 * DateHelper.ToDataContractJsonSerializerValue, and null as JSON null.
 */
package hr.galtato.fiskalna.posservice.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import hr.galtato.fiskalna.helpers.DateHelper;
import hr.galtato.fiskalna.posservice.models.DateTimeOffset;

import java.lang.reflect.Type;

public class DateTimeOffsetSerializer implements JsonSerializer<DateTimeOffset> {
    @Override
    public JsonElement serialize(DateTimeOffset src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        } else {
            // The single-argument overload is used here, while DateTimeSerializer passes an extra
            // false argument for Date values.
            final String dateValue = DateHelper.ToDataContractJsonSerializerValue(src);
            return new JsonPrimitive(dateValue);
        }
    }
}
