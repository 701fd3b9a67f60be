/*
 * Holds one Announcement; extending RegisterResponse adds the sucess flag and message.
 */
package com.drateto.core.response;

import com.drateto.core.Announcement;

public class AnnouncementResponse extends RegisterResponse {
    public Announcement info;
}
