/*
 * Wraps a mutable list of host images and scans it linearly to look up or test ids. It also
 * provides static helpers that turn an image's file name and data into a data URL.
 */
package com.brivatia.netmonitor.shared.host.image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Класс для хранения списка картинок хостов
 */
public class HostImages implements Serializable {

    private List<HostImageTO> hostImageTOS = new ArrayList<>();

    public List<HostImageTO> getHostImageTOS() {
        return hostImageTOS;
    }

    public void setHostImageTOS(List<HostImageTO> hostImageTOS) {
        this.hostImageTOS = hostImageTOS;
    }

    public void sortByID() {
        // This sorts the held list in place, ascending by id. Integer.compare avoids the
        // overflow a subtraction comparator can hit.
        Collections.sort(hostImageTOS, (HostImageTO a, HostImageTO b) -> Integer.compare(a.getId(), b.getId()));
    }

    /**
     * Returns the first image whose id matches. When none matches, it returns a fresh empty
     * HostImageTO rather than null, so use containsId to tell the two cases apart.
     */
    public HostImageTO getHostImageById(int id) {
        for (HostImageTO hostImageTO : hostImageTOS) {
            if (hostImageTO.getId() == id) {
                return hostImageTO;
            }
        }
        return new HostImageTO();
    }

    /**
     * Takes the text after the last dot, so "router.png" gives "png". With no dot, lastIndexOf
     * returns -1 and substring(0) yields the whole name, so "icon" gives "icon". A null name gives
     * an empty string.
     */
    public static String getExtention(String fileName) {
        if (fileName == null) {
            return "";
        }
        int index = fileName.lastIndexOf(".");
        return fileName.substring(index + 1);
    }

    /**
     * Builds "data:image/<extension>;base64,<data>" with getData appended as-is. A null file name
     * leaves the type segment empty.
     */
    public static String getImageUrl(HostImageTO hostImage) {
        return "data:image/" + getExtention(hostImage.getFileName()) + ";base64," + hostImage.getData();
    }

    public boolean containsId(int id) {
        for (HostImageTO hostImageTO : hostImageTOS) {
            if(hostImageTO.getId() == id) return true;
        }
        return false;
    }
}
