/*
 * Declares an interface with no members, usable only as a type marker.
 */
package app.ads

interface EmptyMarker
