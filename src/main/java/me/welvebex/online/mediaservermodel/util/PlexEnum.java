/*
 * Thirty lowercase constants with no fields or methods, and the trailing comma after the last is
 * legal; name() returns the exact spelling, so camelCase entries such as recentlyAdded keep their
 * case.
 */
package me.welvebex.online.mediaservermodel.util;

public enum PlexEnum {
    movie,
    show,
    tv,
    season,
    episode,
    music,
    audio,
    photo,
    all,
    unwatched,
    newest,
    recentlyAdded,
    recentlyViewed,
    onDeck,
    collection,
    edition,
    genre,
    year,
    decade,
    director,
    actor,
    country,
    contentRating,
    rating,
    resolution,
    firstCharacter,
    folder,
    main,
    continueWatching,
    isPlayed,
}
