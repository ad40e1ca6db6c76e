/*
 * Field-free event; it carries no details beyond its own type.
 */
package com.renmelio.app.nets.events

class TokenFailedEvent
