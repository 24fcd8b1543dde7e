/*
 * Declares FreeServiceHandler, a class with no members or constructor parameters.
 */
package funk.monad

class FreeServiceHandler
