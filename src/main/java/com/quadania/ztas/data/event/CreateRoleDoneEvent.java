package com.quadania.ztas.data.event;

/**
 * EventBus event: a role has been created, so the character list is loaded again.
 */
public class CreateRoleDoneEvent {
}
