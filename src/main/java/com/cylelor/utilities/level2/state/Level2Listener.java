package com.cylelor.utilities.level2.state;

/**
 * Call back used to notify changes in state to interface elements.
 */
public interface Level2Listener<T extends Level2State> {

	/**
	 * notification sent to the Level2 elements view
     * @param state The new state information.
	 */
	void Level2Notification(T state); 
	
	/**
	 * Shows a message.
	 * @param message The message to show.
     * @return Whether the message was consumed.
	 */
	boolean showMessage(String message) ;

}
