/*
 * Translates each Request case into an arbitrary monad M: pure values are lifted, fetches go to
 * the ServiceInterpreter, forks bind left before right and pair the results, and recursive
 * requests fold back through this interpreter.
 */
package funk.interpreter

import funk.request.{Fork, Pure, Request, Fetch, Recursive}
import funk.service.Service
import scalaz.{Monad, ~>}

case class RequestInterpreter[M[_]](serviceInterpreter: ServiceInterpreter[M])(implicit monad: Monad[M]) extends (Request ~> M) {

  import monad._

  override def apply[A](fa: Request[A]): M[A] = fa match {
    case Pure(value) =>
      point(value)
    case Fetch(service) =>
      serviceInterpreter(service)
    case Fork(left, right) =>
      val a = apply(left)
      val b = apply(right)
      // Sequence both sides and pair their results
      bind(a)(x => bind(b)(y => point((x, y))))
    // Nested interpretables are folded with this same transformation, so inner requests follow the
    // same rules.
    case Recursive(interpretable) =>
      interpretable foldMap this
  }
}

trait ServiceInterpreter[T[_]] {
  def apply[A](service: Service[A]): T[A]
}
