/*
 * Wraps a Future[Option[T]] as a scalaz monad whose steps are only recorded as Raw and FlatMap
 * nodes by map and flatMap, and run later by run, where a None at any step ends the chain.
 */
package funk.monad

import scalaz.Monad

import scala.concurrent.{ExecutionContext, Future}

sealed trait ServiceHandler[T] {
  final def map[B](f: T => B): ServiceHandler[B] =
    flatMap[B](x => Raw(Future.successful(Some(f(x)))))

  final def flatMap[B](f: T => ServiceHandler[B]): ServiceHandler[B] =
    FlatMap(this, f)


  // Re-associates nested FlatMaps to the right so evaluation stays stack-safe.
  final def run(implicit executionContext: ExecutionContext): Future[Option[T]] = this match {
    case Raw(result) =>
      result

    case FlatMap(Raw(v), f) =>
      // A None from the first future skips f, so every later step is skipped and the result is
      // None.
      v.flatMap(_.fold(Future.successful(Option.empty[T]))(f(_).run))

    case FlatMap(FlatMap(y, g), f) =>
      y.flatMap(z => g(z).flatMap(f)).run
  }
}

final case class Raw[T](f: Future[Option[T]]) extends ServiceHandler[T]

final case class FlatMap[A, B](current: ServiceHandler[A], f: A => ServiceHandler[B]) extends ServiceHandler[B]

object ServiceHandler extends Monad[ServiceHandler] {
  def apply[T](core: Future[Option[T]]): Raw[T] =
    Raw(core)

  override def bind[A, B](fa: ServiceHandler[A])(f: (A) => ServiceHandler[B]): ServiceHandler[B] =
    fa.flatMap(f)

  /**
   * The value is lifted into an already completed future holding Some.
   */
  override def point[A](a: => A): ServiceHandler[A] =
    Raw(Future.successful(Some(a)))
}
