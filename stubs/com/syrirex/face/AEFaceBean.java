// Stand-in for the face SDK: the recognition result, JSON {"images":[Base64 JPEG...],"alives":[Base64 JPEG 240x240...]}.
package com.syrirex.face;

import java.util.List;

public class AEFaceBean {

    public List<String> images;
    public List<String> alives;

    public String getAlive(int index) {
        return alives != null && index < alives.size() ? alives.get(index) : null;
    }

    public String getStrImage(int index) {
        return images != null && index < images.size() ? images.get(index) : null;
    }
}
