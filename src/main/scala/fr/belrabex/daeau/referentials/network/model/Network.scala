package fr.belrabex.daeau.referentials.network.model

/**
 * A measuring network; sandreCode may be null when the network has no SANDRE code.
 */
case class Network(id: Int, sandreCode: String)
