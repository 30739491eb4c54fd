package event

/** An app-wide event: what happened (key) and what it happened to (data). */
class EventMessage(val key: String, val data: Any?)
