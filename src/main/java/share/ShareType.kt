package share

/**
 * Whether an SRVSVC share type is of the base type [flag] (disk tree 0, print queue 1, device 2,
 * IPC 3). The base type sits in the low byte; high bits such as STYPE_SPECIAL (IPC$, C$) are
 * flags and do not count.
 */
fun isShareType(type: Int, flag: Int): Boolean = (type and 0xFF) == flag
