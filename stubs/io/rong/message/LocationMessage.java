/*
 * Stand-in for the RongCloud IM client's io.rong.message.LocationMessage: a shared location.
 * The app only tests message bodies against this type (it never builds or reads one), so the
 * stand-in has no members of its own.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
