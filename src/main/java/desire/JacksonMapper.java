/*
 * Parses a JSON object string into a HashMap through one shared, preconfigured ObjectMapper. With
 * USE_LONG_FOR_INTS off, whole numbers come out as Integer when they fit and grow to Long or
 * BigInteger beyond int range.
 */
package desire;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

/**
 * json解析：对象为HashMap，数组为ArrayList，整数为Integer，小数为Double
 */
public class JacksonMapper {
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.USE_LONG_FOR_INTS, false);

	/**
	 * @return 解析失败时返回null
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> json2HashMap(String json) {
		try {
			// Malformed JSON, or a top-level array that cannot bind to a map, raises an
			// IOException and ends in null.
			return MAPPER.readValue(json, HashMap.class);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
