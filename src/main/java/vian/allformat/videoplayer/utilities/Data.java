package vian.allformat.videoplayer.utilities;

import java.io.Serializable;

/**
 * One status video of the realtime database; the database client fills the fields by name.
 */
public class Data implements Serializable {

    private String name;
    private String image;
    private String video;
    private String thum;

    /**
     * The database client builds each entry through this no-argument constructor.
     * getValue(Data.class) fails without it.
     */
    public Data() {
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }

    public String getThum() {
        return thum;
    }
}
