/*
 * Serializable pair of a File and a list of ZiMuModel.ZiMu entries, reachable both as public
 * fields and through plain getters and setters.
 */
package com.zaldevel.ard.gif.tank.utils.gif;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class GifObject implements Serializable {

    public File file;
    public List<ZiMuModel.ZiMu> ziMus;

    public File getFile() {
        return file;
    }

    public List<ZiMuModel.ZiMu> getZiMus() {
        return ziMus;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setZiMus(List<ZiMuModel.ZiMu> ziMus) {
        this.ziMus = ziMus;
    }
}
