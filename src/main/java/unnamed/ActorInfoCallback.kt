package unnamed

/** What opened an actor popup; the popup keeps it. */
interface ActorInfoCallback
