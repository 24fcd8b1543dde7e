/*
 * Declares an empty generic trait with no members to implement.
 */
package funk.service

trait Service[T]
