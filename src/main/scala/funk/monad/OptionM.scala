/*
 * A container holding zero, one or several values, with map, flatMap, filter and ++ concatenation.
 * The companion's apply picks the case from a sequence's length. ++ puts this value's elements
 * before the other's, and Many.flatMap joins mapped results with ++ starting from Zero. MaybeOne
 * lets a pattern match tell Zero or One apart from Many.
 */
package funk.monad

sealed trait OptionM[+T] {
  def map[B](f: T => B): OptionM[B]

  def flatMap[B](f: T => OptionM[B]): OptionM[B]

  def filter(f: T => Boolean): OptionM[T]

  def ++[A >: T](other: OptionM[A]): OptionM[A]
}

object OptionM {
  /**
   * Lengths 0 and 1 become Zero and One, so a Many built here holds at least two elements; e.g.
   * Seq(1, 2) gives Many(List(1, 2)).
   */
  def apply[B](b: Seq[B]): OptionM[B] =
    b.toList match {
      case Nil => Zero
      case x :: Nil => One(x)
      case x :: xs => Many(x :: xs)
    }
}

case object Zero extends OptionM[Nothing] {
  override def map[B](f: Nothing => B): OptionM[B] = this

  override def flatMap[B](f: Nothing => OptionM[B]): OptionM[B] = this

  override def ++[A](other: OptionM[A]): OptionM[A] = other

  override def filter(f: Nothing => Boolean): OptionM[Nothing] = this
}

case class One[T](x: T) extends OptionM[T] {
  override def map[B](f: T => B): OptionM[B] = One(f(x))

  override def flatMap[B](f: T => OptionM[B]): OptionM[B] = f(x)

  override def ++[A >: T](other: OptionM[A]): OptionM[A] =
    other match {
      case Zero => this
      case One(item) => Many(Seq(x, item))
      case Many(items) => Many(x +: items)
    }

  override def filter(f: T => Boolean): OptionM[T] = if(f(x)) this else Zero
}

case class Many[T](xs: Seq[T]) extends OptionM[T] {
  override def map[B](f: T => B): OptionM[B] = Many(xs.map(f))

  override def flatMap[B](f: T => OptionM[B]): OptionM[B] =
    // Keeps element order; e.g. Many(Seq(1, 2)) with n => One(n * 10) folds Zero ++ One(10) ++
    // One(20) into Many(Seq(10, 20)).
    xs.map(f).foldLeft(Zero: OptionM[B])(_ ++ _)

  override def ++[A >: T](other: OptionM[A]): OptionM[A] =
    other match {
      case Zero => this
      case One(item) => Many(xs :+ item)
      case Many(items) => Many(xs ++ items)
    }

  /**
   * Going through apply collapses a result with one element or none to One or Zero.
   */
  override def filter(f: T => Boolean) = OptionM(xs.filter(f))
}

case object MaybeOne {
  /**
   * Gives Some(None) for Zero, Some(Some(x)) for One, and no match for Many.
   */
  def unapply[T](a: OptionM[T]): Option[Option[T]] =
    a match {
      case Zero => Some(None)
      case One(elem) => Some(Some(elem))
      case Many(_) => None
    }
}
