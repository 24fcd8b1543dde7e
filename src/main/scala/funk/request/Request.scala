/*
 * Builds a small request language as a case-class tree lifted into scalaz's Free monad, so an
 * interpreter can later run pure values, service fetches and paired forks. Recursive wraps a whole
 * Free program, which lets forks nest, and sequence chains forks from the right.
 */
package funk.request

import funk.service.Service
import scalaz.Free

import scala.language.higherKinds

sealed trait Request[T]

final case class Pure[T](value: T) extends Request[T]
final case class Fetch[T](service: Service[T]) extends Request[T]
final case class Recursive[T](interpretable: Request.Interpretable[T]) extends Request[T]
final case class Fork[A,B](left: Request[A], right: Request[B]) extends Request[(A, B)]

object Request {

  type Interpretable[T] = Free[Request, T]

  implicit class ApplicativeInterpretable[T](self: Interpretable[T]) {
    def |@|[B](other: Interpretable[B]): Interpretable[(T, B)] =
      // Sequential: other only starts after self yields, unlike fork, which pairs two requests in
      // a single step.
      self flatMap { x: T => other map { y: B => (x, y) } }
  }

  def pure[T](value: T): Interpretable[T] = Free.liftF(Pure(value))

  def fetch[T](service: Service[T]): Interpretable[T] = Free.liftF(Fetch(service))

  def fork[A,B](serviceA: Service[A], serviceB: Service[B]): Interpretable[(A, B)] =
    Free.liftF(Fork(Fetch(serviceA), Fetch(serviceB)))

  def fork[A,B](interpretableA: Interpretable[A], interpretableB: Interpretable[B]): Interpretable[(A, B)] =
    Free.liftF(Fork(Recursive(interpretableA), Recursive(interpretableB)))

  def sequence[A](calls: Traversable[Request.Interpretable[A]]): Interpretable[Traversable[A]] =
    calls.toList match {
      // For [a, b] this builds fork(a, fork(b, pure(Nil))), then prepends each head to its tail's
      // results.
      case x :: xs  => fork(x, sequence(xs)) map { case (y, ys) =>  Traversable(y) ++ ys}
      // An empty input still yields a request, one whose result is empty.
      case Nil      => pure(Nil)
    }

  /**
   * f must return the same element type A.
   */
  def traverse[A](source: Traversable[A])(f: A => Request.Interpretable[A]) : Request.Interpretable[Traversable[A]] =
    sequence(source map f)
}
