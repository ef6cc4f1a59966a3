package com.plugin.apps.cosmeticcaretipsindia;

import com.plugin.apps.cosmeticcaretipsindia.classes.AllList;

import java.util.ArrayList;

/**
 * To maintain the communicator to interact with fragment
 */

public interface TrackInQueueFragmentComunicator {
    public void getTrackIndex(int index);
    /**
     * index is a position in songsDataList.
     */
    public void LoadTrackAndPlay(int index,  ArrayList<AllList> songsDataList,Boolean bPlayfromStart);
}
