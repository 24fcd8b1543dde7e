/*
 * Runs a small request program against an in-memory table of user names and ages and prints its
 * results. FromMap answers each Service by looking it up in data and wrapping the lookup, as an
 * Option, in an already completed Future. run folds a program through RequestInterpreter(FromMap)
 * into a ServiceHandler and waits for its Future.
 */
package funk.example

import funk.interpreter.{RequestInterpreter, ServiceInterpreter}
import funk.monad.ServiceHandler
import funk.request.Request._
import funk.service.Service
import scalaz.Monad

import scala.concurrent.Await
import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.Future
import scala.concurrent.duration._

case class UserName(id: Int) extends Service[String]
case class UserAge(name: String) extends Service[Int]

object Example {
  /**
   * Keys are Service values, so a lookup hits only when a request is equal to a key; the values
   * are read back by casting to the service's result type.
   */
  val data: Map[Service[_], Any] = Map(UserName(1) -> "ann", UserName(2) -> "bob", UserAge("ann") -> 31, UserAge("bob") -> 27)

  object FromMap extends ServiceInterpreter[ServiceHandler] {
    def apply[A](service: Service[A]): ServiceHandler[A] =
      // A service that is missing from data gives None rather than a failed Future.
      ServiceHandler(Future.successful(data.get(service).map(_.asInstanceOf[A])))
  }

  /**
   * Puts the ServiceHandler companion in implicit scope as the Monad instance for the fold in run.
   */
  implicit val monad: Monad[ServiceHandler] = ServiceHandler

  def run[T](program: Interpretable[T]): Option[T] =
    // Blocks for up to 5 seconds and throws if the Future fails or is still running after that.
    Await.result(program.foldMap(RequestInterpreter(FromMap)).run, 5.seconds)

  def main(args: Array[String]): Unit = {
    val program = for {
      names <- fork(UserName(1), UserName(2))
      ages <- sequence(List(fetch(UserAge(names._1)), fetch(UserAge(names._2))))
      both <- fetch(UserName(1)) |@| fetch(UserAge("bob"))
    } yield (names, ages.toList, both)
    println(run(program))
    // UserName(3) is not a key in data, so FromMap gives None for it.
    println(run(fetch(UserName(3))))
  }
}
