package cn.melreza.app.sx.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The server answers an upload with the file's id as a bare string; nothing of it is read.
 */
@JsonAdapter(UplodaFileBean.Adapter.class)
public class UplodaFileBean {

    static class Adapter extends TypeAdapter<UplodaFileBean> {
        @Override
        public void write(JsonWriter out, UplodaFileBean value) throws IOException {
            out.nullValue();
        }

        @Override
        public UplodaFileBean read(JsonReader in) throws IOException {
            in.nextString();
            return new UplodaFileBean();
        }
    }
}
