/*
 * Runs a request program in the identity monad, where FromMap reads each Get straight from a map.
 * The test checks the values that pure, fetch, fork, sequence, traverse and |@| produce and the
 * order they come in. It also checks that an empty sequence gives an empty result.
 */
package funk.request

import funk.interpreter.{RequestInterpreter, ServiceInterpreter}
import funk.request.Request._
import funk.service.Service
import org.junit.Assert.assertEquals
import org.junit.Test
import scalaz.Id.{Id, id}

case class Get(key: Int) extends Service[Int]

class RequestInterpreterTest {
  val data: Map[Service[_], Any] = Map(Get(1) -> 10, Get(2) -> 20, Get(3) -> 30)

  object FromMap extends ServiceInterpreter[Id] {
    /**
     * Map.apply throws NoSuchElementException for a key that is not in data.
     */
    def apply[A](service: Service[A]): A = data(service).asInstanceOf[A]
  }

  @Test def programGivesItsValuesInOrder(): Unit = {
    val program = for {
      x <- pure(1)
      y <- fetch(Get(x))
      pair <- fork(Get(2), Get(3))
      nested <- fork(fetch(Get(1)), pure(5))
      all <- sequence(List(fetch(Get(3)), fetch(Get(1)), pure(7)))
      each <- traverse(List(2, 1))(k => fetch(Get(k)))
      both <- pure(y) |@| fetch(Get(2))
    } yield (y, pair, nested, all.toList, each.toList, both)
    // Traced: x is 1 and y is 10, giving (20, 30) and (10, 5). Next come 30, 10, 7 in list order,
    // and traverse over keys 2, 1 gives 20, 10. Last, both pairs y with Get(2) as (10, 20).
    assertEquals((10, (20, 30), (10, 5), List(30, 10, 7), List(20, 10), (10, 20)),
      program.foldMap[Id](RequestInterpreter[Id](FromMap)))
    assertEquals(Nil, sequence(List.empty[Interpretable[Int]]).foldMap[Id](RequestInterpreter[Id](FromMap)).toList)
  }
}
