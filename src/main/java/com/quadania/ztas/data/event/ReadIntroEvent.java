package com.quadania.ztas.data.event;

/**
 * EventBus event: the introduction has been read, so the screens showing its red dot refresh.
 */
public class ReadIntroEvent {
}
