package utils

object AbstractDao {
  /**
   * INSERT statement for the given columns, each bound through the placeholder {column}.
   */
  def insert(table: String, columns: List[String]): String =
    s"INSERT INTO $table (${columns.mkString(", ")}) VALUES (${columns.map(c => s"{$c}").mkString(", ")})"
}
