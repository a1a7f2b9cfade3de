<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.calvedor.framework.database.dao.client.DAOHelper, com.calvedor.framework.util.CommonUtils" %>
<%@ taglib uri="http://www.calvedor.com/framework/tags" prefix="f" %>
<% request.setCharacterEncoding("UTF-8"); %>
<html>
<head>
<title>calvedor framework 示例</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/selectList.js"></script>
</head>
<body>
<p>监听器: logger=<%= application.getAttribute("logger") != null %>,
connectionProvider=<%= application.getAttribute("connectionProvider") != null %>,
beanValidator=<%= application.getAttribute("beanValidator") != null %></p>

<form method="post">
<h3>combo</h3>
<f:combo comboName="city" sql="select code, name from CODE_TABLE order by code"/>
<h3>selectList</h3>
<div style="position:relative">
<f:selectList name="city2" sql="select name, code from CODE_TABLE order by code" defaultValue="SH"/>
</div>
<h3>dateTime</h3>
<f:dateTime suffix="1" showHour="true" showMinute="true"/>
<input type="submit" value="提交">
</form>

<h3>dataGrid + pageDataIterator</h3>
<f:dataGrid id="gridRows" dataContainer="<%= DAOHelper.pageQuery(\"select id, name, city from PERSON order by id\",
        Integer.parseInt(CommonUtils.getPaginationTagPageNum(request)), 2) %>">
<table border="1">
<f:pageDataIterator id="person" controller="gridRows">
<tr><td>${person.ID}</td><td>${person.NAME}</td><td>${person.CITY}</td></tr>
</f:pageDataIterator>
</table>
</f:dataGrid>

<h3>pagination + pageDataIterator</h3>
<f:pagination id="cityRows" dataContainer="<%= DAOHelper.query(\"select code, name from CODE_TABLE order by code\") %>" pageSize="2">
<table border="1">
<f:pageDataIterator id="code" controller="cityRows">
<tr><td>${code.CODE}</td><td>${code.NAME}</td></tr>
</f:pageDataIterator>
</table>
</f:pagination>

<h3>pagination2 + pageDataIterator2</h3>
<f:pagination2 id="personRows" sql="select id, name, city from PERSON order by id" pageSize="2">
<table border="1">
<f:pageDataIterator2 id="row" controller="personRows">
<tr><td>${row[1]}</td><td>${row[2]}</td><td>${row[3]}</td></tr>
</f:pageDataIterator2>
</table>
</f:pagination2>
</body>
</html>
