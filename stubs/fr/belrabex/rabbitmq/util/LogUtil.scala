// Stand-in for the RabbitMQ logging utility of the host back end, which no registry serves.
// AnormStationThresholdDao only needs Guice to be able to create it; it calls no member.
package fr.belrabex.rabbitmq.util

class LogUtil
