package com.plugin.apps.cosmeticcaretipsindia.classes;

/**
 * An entry of the list handed to TrackInQueueFragmentComunicator.LoadTrackAndPlay.
 */
public class AllList {
}
