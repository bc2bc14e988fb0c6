// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): one picked, taken or cropped photo.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private final String mPhotoPath;

    public PhotoInfo(String photoPath) {
        mPhotoPath = photoPath;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }
}
