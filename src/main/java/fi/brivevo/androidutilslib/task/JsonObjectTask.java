package fi.brivevo.androidutilslib.task;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import fi.brivevo.androidutilslib.context.WorkContext;

import java.io.IOException;

/**
 * Task that fetches a JSON document and maps it to an object of the given class, delivered to
 * {@link #onFinishObject(Object)} on the UI thread. An empty or null document, or one that does
 * not map, goes to {@link #onError()}.
 */
public abstract class JsonObjectTask<T> extends TextTask {
    /**
     * Reads JSON booleans into int fields as 1 and 0; numbers and null as usual.
     */
    private static final TypeAdapter<Integer> sIntAdapter = new TypeAdapter<Integer>() {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (in.peek() == JsonToken.BOOLEAN) {
                return in.nextBoolean() ? 1 : 0;
            }
            return in.nextInt();
        }
    };

    private static final Gson sGson = new GsonBuilder()
            .registerTypeAdapter(int.class, sIntAdapter)
            .registerTypeAdapter(Integer.class, sIntAdapter)
            .create();

    private Class<T> mType;

    public JsonObjectTask(WorkContext ctx, String url, Class<T> type) {
        super(ctx, url);
        mType = type;
    }

    /**
     * Returns the shared, thread-safe JSON mapping used by the tasks: fields by their JSON key,
     * unknown keys ignored, numbers into Number fields as Serializable numbers, JSON booleans into
     * int fields as 1 and 0.
     */
    public static Gson getGson() {
        return sGson;
    }

    /**
     * Called on the UI thread with the mapped object, never null.
     */
    protected abstract void onFinishObject(T result);

    @Override
    protected final void onFinishText(String text) {
        T result;
        try {
            result = sGson.fromJson(text, mType);
        } catch (JsonParseException e) {
            fail(e);
            return;
        }
        if (result == null) {
            fail(new JsonParseException("Empty JSON document"));
        } else {
            onFinishObject(result);
        }
    }
}
