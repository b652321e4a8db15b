/*
 * Process-wide singleton that keeps albums in a priority queue ordered by MediaFilesComparator,
 * plus a set of observers notified after a load. Readers get ordered copies by draining the queue
 * and re-adding every album, so the queue ends as it began but is briefly empty during the read.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Observer;
import java.util.concurrent.PriorityBlockingQueue;

class MediaRegistry {
	private static MediaRegistry instance = new MediaRegistry();

	/**
	 * A HashSet, so observers are notified in no fixed order and adding the same one twice has no
	 * effect.
	 */
	private HashSet<Observer> observers;
	private PriorityBlockingQueue<SortedMediaFiles> mediaQueue;

	private MediaRegistry() {
		observers = new HashSet<Observer>();

		mediaQueue = new PriorityBlockingQueue<SortedMediaFiles>(11,
				new MediaFilesComparator(this));
	}

	public static MediaRegistry getInstance() {
		return instance;
	}

	public void addObserver(Observer observer) {
		observers.add(observer);
	}

	public void delObserver(Observer observer) {
		observers.remove(observer);
	}

	public void notifyObservers() {
		for (Observer observer : observers) {
			observer.update(null, null);
		}
	}

	public PriorityBlockingQueue<SortedMediaFiles> getPbq() {
		return mediaQueue;
	}

	public void addMediaFile(SortedMediaFiles mediaFiles) {
		mediaQueue.add(mediaFiles);
	}

	public ArrayList<SortedMediaFiles> getMediaFiles() {
		// Polling yields the comparator's order, which iterating a PriorityBlockingQueue would
		// not.
		final ArrayList<SortedMediaFiles> deListFiles = new ArrayList<SortedMediaFiles>();
		SortedMediaFiles mediaFiles = mediaQueue.poll();
		while (mediaFiles != null) {
			deListFiles.add(mediaFiles);
			mediaFiles = mediaQueue.poll();
		}

		for (SortedMediaFiles createdMedia : deListFiles) {
			mediaQueue.add(createdMedia);
		}
		return deListFiles;
	}

	public ArrayList<SortedMediaFiles> getMediaFilesByCameraFirst() {
		final ArrayList<SortedMediaFiles> filesList = new ArrayList<SortedMediaFiles>();
		SortedMediaFiles mediaFiles = mediaQueue.poll();
		// If several albums match the camera path, the last one polled is the one moved.
		int cameraIndex = -1;
		while (mediaFiles != null) {
			if(mediaFiles.isTheCameraPath()){
				cameraIndex = filesList.size();
			}
			filesList.add(mediaFiles);
			mediaFiles = mediaQueue.poll();
		}

		for (SortedMediaFiles createdMedia : filesList) {
			mediaQueue.add(createdMedia);
		}

		// For example [A, Cam, B] becomes [Cam, A, B]; the queue itself keeps its own order.
		if(-1 != cameraIndex){
			final SortedMediaFiles camera = filesList.get(cameraIndex);
			filesList.remove(cameraIndex);
			filesList.add(0, camera);
		}
		
		return filesList;
	}

	public void clearLocalMedia() {
		mediaQueue.clear();
	}
}
