/*
 * Tests ServiceHandler, which wraps a Future of an Option. The tests run chains of map and flatMap
 * to their value and check that a None or a failed Future stops the chain before any later
 * function runs. They also run request programs through Example.run and check that one missing
 * lookup turns the whole result into None.
 */
package funk.monad

import funk.example.{Example, UserAge, UserName}
import funk.request.Request.{ApplicativeInterpretable, fetch, fork}
import org.junit.Assert.{assertEquals, assertFalse}
import org.junit.Test

import scala.concurrent.ExecutionContext.Implicits.global
import scala.concurrent.duration._
import scala.concurrent.{Await, Future}
import scala.util.Try

class ServiceHandlerTest {
  def run[T](handler: ServiceHandler[T]): Option[T] = Await.result(handler.run, 5.seconds)

  @Test def chainRunsToItsValue(): Unit = {
    // Traced: 2 becomes 3 after map and 30 after flatMap.
    assertEquals(Some(30), run(ServiceHandler(Future(Option(2))).map(_ + 1).flatMap(x => ServiceHandler.point(x * 10))))
    // Builds a chain 100000 maps deep on point(0), so running it must not exhaust the stack.
    assertEquals(Some(100000), run((1 to 100000).foldLeft(ServiceHandler.point(0))((h, _) => h.map(_ + 1))))
  }

  @Test def noneOrFailureStopsTheChain(): Unit = {
    // Set only if a map function is ever called; the check at the end shows neither None nor a
    // failure reached one.
    var ran = false
    assertEquals(None, run(ServiceHandler(Future.successful(Option.empty[Int])).map { x => ran = true; x }))
    val failure = new RuntimeException("down")
    // Await.result rethrows the failure and Try catches it, so the same exception instance comes
    // back.
    assertEquals(failure, Try(run(ServiceHandler(Future.failed[Option[Int]](failure)).map { x => ran = true; x })).failed.get)
    assertFalse(ran)
  }

  @Test def requestProgramRunsToItsValueOrNone(): Unit = {
    assertEquals(Some(("ann", ("bob", 27))), Example.run(fetch(UserName(1)) |@| fork(UserName(2), UserAge("bob"))))
    // UserName(3) is missing from the example data, so the whole combined program gives None.
    assertEquals(None, Example.run(fetch(UserName(1)) |@| fork(UserName(3), UserAge("bob"))))
  }
}
